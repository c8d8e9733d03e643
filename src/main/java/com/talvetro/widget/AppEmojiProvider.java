package com.talvetro.widget;

import com.talvetro.avg_android.R;
import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.emoji.EmojiCategory;

/**
 * The emoji set of the comment bars (EmojiEditText, EmojiTextView and the emoji popup need one
 * installed before they are shown): one category with a few emoji, each drawn as a plain shape.
 */
public class AppEmojiProvider implements EmojiProvider {

    @Override
    public EmojiCategory[] getCategories() {
        return new EmojiCategory[]{new EmojiCategory() {
            @Override
            public Emoji[] getEmojis() {
                return new Emoji[]{new Emoji(0x1F600, R.drawable.emoji_smile), new Emoji(0x2764, R.drawable.emoji_heart),
                        new Emoji(0x1F44D, R.drawable.emoji_thumbs_up)};
            }

            @Override
            public int getIcon() {
                return R.drawable.emoji_smile;
            }
        }};
    }
}
