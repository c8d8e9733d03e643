/*
 * Shows the user's collected games in a RecyclerView, one row per GameCollectionModel.
 * setCollections copies the caller's list in and redraws. onCreateViewHolder and onBindViewHolder
 * hand off to createHolder and bindItem, which inflate a row and fill its image, title, shortened
 * description, creation date and play time. Tapping a row whose game id is nonzero tracks an event
 * and opens GameActivity with that id.
 */
package com.talvetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvetro.activity.GameActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.EventTracker;
import com.talvetro.baselibrary.util.TimeUtil;
import com.talvetro.model.GameCollectionModel;
import com.talvetro.model.GameDataModel;
import com.talvetro.model.UserDataModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter  extends RecyclerView.Adapter{
    /**
     * The adapter's own list; setCollections replaces its contents rather than keeping the
     * caller's list.
     */
    private List<GameCollectionModel> mData=new ArrayList<GameCollectionModel>();
    /**
     * Holds the view most recently inflated by createHolder.
     */
    private View currentView;
    private Context context;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a BookRvHolder for every view type.
        bindItem((BookRvHolder)holder,position);
    }

    public CollectionAdapter(Context context)
    {
        this.context=context;
    }




    @NonNull
    public BookRvHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        currentView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_collection_rv_item,viewGroup,false);
        BookRvHolder viewHolder=new BookRvHolder(currentView);
        return viewHolder;
    }

    /**
     * A null model leaves the row untouched; a model without game data gets the placeholder image
     * and empty texts.
     */
    public void bindItem(@NonNull BookRvHolder holder, int i) {
        GameCollectionModel model= mData.get(i);
        if(model!=null)
        {
            final GameDataModel data=model.getGameData();
            if(data!=null)
            {
                // With no URL, the image view shows the placeholder.
                if(!TextUtils.isEmpty(data.getImgLargeUrl()))
                    ImageLoader.getInstance().displayRoundedImage(data.getImgLargeUrl(), R.drawable.placeholder_horizontal,holder.mIv,2);
                else
                    holder.mIv.setImageResource(R.drawable.placeholder_horizontal);

                holder.mTitleTv.setText(data.getTitle());


                String content=data.getDesc();
                if(!TextUtils.isEmpty(content))
                {
                    // Text of 20 characters or more keeps its first 19 and gains an ellipsis, so a
                    // 25-character description shows as 19 characters plus "...".
                    if(content.length()>=20)
                        content=content.substring(0,19)+"...";
                    holder.mContentTv.setText(content);
                }
                else
                    holder.mContentTv.setText("无内容");
                // The time label is a string resource prefix followed by createdAt, turned into a
                // string and formatted as year.month.day.
                StringBuffer timeSb=new StringBuffer();
                timeSb.append(ResourceHelper.getInstance().getString2(context,R.string.text_game_process)).
                        append(TimeUtil.format(String.valueOf(data.getCreatedAt()), "yyyy.MM.dd"));
                holder.mTimeTv.setText(timeSb.toString());
            }
            else
            {
                holder.mIv.setImageResource(R.drawable.placeholder_horizontal);
                holder.mTitleTv.setText("");
                holder.mContentTv.setText("");
                holder.mTimeTv.setText("");
            }

            // Play time is written only when user data exists; the number is joined to a minutes
            // suffix as a string.
            UserDataModel userData=model.getUserData();
            if(userData!=null)
            {
                StringBuffer readSb=new StringBuffer();
                readSb.append(ResourceHelper.getInstance().getString2(context,R.string.text_game_playTotalTime)).
                        append(userData.getPlayTotalTime()+"分钟");
                holder.mReadTv.setText(readSb.toString());
            }
            // A new listener is set on every bind, replacing the one left from the row's previous
            // item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Missing game data or a game id of 0 makes the tap do nothing.
                    if(data!=null && data.getGameId()!=0)
                    {
                        Intent intent=new Intent();
                        // The id travels as a String extra under "gameId", so the receiving screen
                        // must read it as a string.
                        intent.putExtra("gameId",String.valueOf(data.getGameId()));
                        intent.setClass(context, GameActivity.class);
                        // The event is tracked before the activity starts, with the game title and
                        // a fixed source label.
                        EventTracker.getInstance().track("avg_event_0015","游戏点击次数", data.getTitle(),"收藏");
                        context.startActivity(intent);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Clears and refills the list, then redraws every row; a null list throws at addAll.
     */
    public void setCollections(List<GameCollectionModel> models)
    {
        this.mData.clear();
        this.mData.addAll(models);
        notifyDataSetChanged();

    }

    /**
     * ButterKnife.bind in the constructor fills the annotated view fields from the row layout.
     */
    public class BookRvHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.iv)
        ImageView mIv;
        @BindView(R.id.title_tv)
        TextView mTitleTv;
        @BindView(R.id.content_tv)
        TextView mContentTv;
        @BindView(R.id.time_tv)
        TextView mTimeTv;
        @BindView(R.id.read_tv)
        TextView mReadTv;


        public BookRvHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
