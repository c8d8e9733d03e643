/*
 * Shows chapter-purchase dialogs and reports the user's choice to a UnityActivity.ChapterCallback.
 * Three entry points (purchaseInPlay, purchaseChapter, purchaseChapterGame) pick a dialog by which
 * of the key price and diamond price are nonzero. Each dialog compares the price with the balance
 * AvgUtil returns. A shortage opens DepositActivity, except a key shortage in the two-currency
 * dialogs, which only shows a toast. With enough balance, onSuccess receives either null or a Gson
 * JSON of PurchaseBean or PurchaseGameBook naming the amount and currency type. Nothing is cached:
 * balances are read again whenever text is built or a choice is handled.
 */
package com.talvetro.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.talvetro.activity.DepositActivity;
import com.talvetro.activity.UnityActivity;
import com.talvetro.avg_android.R;
import com.talvetro.baselibrary.display.DensityUtils;
import com.talvetro.baselibrary.display.ResourceHelper;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.bean.JxbBean;
import com.talvetro.bean.PurchaseBean;
import com.talvetro.bean.PurchaseGameBook;
import com.talvetro.common.ToastHelper;
import com.talvetro.model.utils.AvgUtil;
import com.talvetro.widget.ConfirmDialog;
import com.talvetro.widget.JxbPayAlertDialog;
import com.talvetro.widget.JxbPayAlertDialog2;
import com.talvetro.widget.PriceChoiceDialog;

public class PurchaseDialogs {
    /**
     * Currency marker written into purchase beans for key payments; diamond payments use
     * EMPTY_STRING as their type instead.
     */
    public static final String TYPE_VCKEY = "VCKEY";
    public static final String EMPTY_STRING = "";

    /**
     * Prefix shown before the prices; only showDualPriceBook passes it to buildPriceText.
     */
    private static final String unlockMessage = "解锁章节需要花费";


    /**
     * When both prices are 0, no branch matches, so no dialog appears and the callback is never
     * invoked. The title and chapterCode are passed through, and the chosen dialog puts
     * chapterCode into the JSON as chargingPoint.
     */
    public static void purchaseInPlay(Activity activity, String title, int keyPrice, int diaPrice, int chapterCode, UnityActivity.ChapterCallback purchaseCallback) {
        if (keyPrice != 0 && diaPrice != 0) {
            //两者均不为0


            showJxbPurchaseDialog(activity, title, keyPrice, diaPrice, chapterCode, purchaseCallback);

        } else if (keyPrice == 0 && diaPrice != 0) {
            //此章节单独支持钻石购买
            showDiamondPurchase(activity, title, diaPrice, chapterCode, purchaseCallback);


        } else if (keyPrice != 0 && diaPrice == 0) {
            //此章节单独支持钥匙购买
            showKeyPurchase(activity, title, keyPrice, chapterCode, purchaseCallback);


        }


    }

    /**
     * When both prices are 0, nothing is shown and the callback is not called. The diamond paths
     * report success with null, while the key-only path (showKeyPriceDialog) reports a
     * PurchaseGameBook JSON.
     */
    public static void purchaseChapter(Activity activity, int keyPrice, int diaPrice, UnityActivity.ChapterCallback purchaseCallback) {
        Logger.log("keyPrice = " + keyPrice);
        Logger.log("diaPrice = " + diaPrice);
        if (keyPrice != 0 && diaPrice != 0) {
            //两者均不为0

            showDualPriceConfirm(activity, keyPrice, diaPrice, purchaseCallback);

        } else if (keyPrice == 0 && diaPrice != 0) {
            //此章节单独支持钻石购买
            showDiamondPriceDialog(activity, diaPrice, purchaseCallback);

        } else if (keyPrice != 0 && diaPrice == 0) {
            //此章节单独支持钥匙购买
            showKeyPriceDialog(activity, keyPrice, purchaseCallback);

        }
    }


    public static void purchaseChapterGame(Activity activity, int keyPrice, int diaPrice, UnityActivity.ChapterCallback purchaseCallback) {
        Logger.log("keyPrice = " + keyPrice);
        Logger.log("diaPrice = " + diaPrice);
        // Free chapters succeed immediately with null and no dialog. The if/else chain below then
        // matches none of its branches, so nothing else happens.
        if (keyPrice == 0 && diaPrice == 0) {
            purchaseCallback.onSuccess(null);
        }
        if (keyPrice != 0 && diaPrice != 0) {
            //两者均不为0

            showDualPriceBook(activity, keyPrice, diaPrice, purchaseCallback);

        } else if (keyPrice == 0 && diaPrice != 0) {
            //此章节单独支持钻石购买
            showDiamondBookDialog(activity, diaPrice, purchaseCallback);

        } else if (keyPrice != 0 && diaPrice == 0) {
            //此章节单独支持钥匙购买
            showKeyBookDialog(activity, keyPrice, purchaseCallback);


        }
    }


    /**
     * The balance is read when the user answers, not when the dialog opens, so a top-up made in
     * between is taken into account. The comparison is strict: with diaPrice 30, a balance of 20
     * opens DepositActivity, while a balance of exactly 30 buys.
     */
    public static void showDiamondPurchase(Activity activity, String title, int diaPrice, int chapterCode, UnityActivity.ChapterCallback purchaseCallback) {
        new JxbPayAlertDialog2(activity, title, getAssetSummary(), new JxbPayAlertDialog2.PayChoiceListenerV2() {
            @Override
            public void onChoice(boolean isBuySelected) {

                if (isBuySelected) {//用户确认购买
                    if (diaPrice > AvgUtil.getUserAssestDiamond()) {
                        //余额不足，跳转充值界面
                        Intent intent = new Intent(activity, DepositActivity.class);
                        activity.startActivity(intent);
                    } else {
                        //余额充足，进行购买逻辑
                        PurchaseBean bean = new PurchaseBean();
                        bean.setNumber(String.valueOf(diaPrice));
                        bean.setType(EMPTY_STRING);
                        bean.setChargingPoint(chapterCode);
                        // The game id comes from the JxbBean kept by PreferenceHelper, which the
                        // purchase JSON needs as gameId.
                        JxbBean jxbBean = PreferenceHelper.getInstance().getObject(JxbBean.class);
                        bean.setGameId(jxbBean.getBookId());
                        // The JSON carries the price as a string in number, an empty type for
                        // diamonds, chargingPoint set to the chapter code, and gameId.
                        String json = new Gson().toJson(bean);
                        purchaseCallback.onSuccess(json);
                    }
                }
            }
        }).show();
    }

    /**
     * Mirrors showDiamondPurchase using the key balance and TYPE_VCKEY. A key shortage here opens
     * DepositActivity rather than showing a toast.
     */
    public static void showKeyPurchase(Activity activity, String title, int keyPrice, int chapterCode, UnityActivity.ChapterCallback purchaseCallback) {
        new JxbPayAlertDialog2(activity, title, getAssetSummary(), new JxbPayAlertDialog2.PayChoiceListenerV2() {
            @Override
            public void onChoice(boolean isBuySelected) {

                if (isBuySelected) {//用户确认购买
                    if (keyPrice > AvgUtil.getUserAssestKey()) {
                        //余额不足，跳转充值界面
                        Intent intent = new Intent(activity, DepositActivity.class);
                        activity.startActivity(intent);
                    } else {
                        //余额充足，进行购买逻辑
                        PurchaseBean bean = new PurchaseBean();
                        bean.setNumber(String.valueOf(keyPrice));
                        bean.setType(TYPE_VCKEY);
                        bean.setChargingPoint(chapterCode);
                        JxbBean jxbBean = PreferenceHelper.getInstance().getObject(JxbBean.class);
                        bean.setGameId(jxbBean.getBookId());
                        String json = new Gson().toJson(bean);
                        purchaseCallback.onSuccess(json);
                    }
                }
            }
        }).show();
    }


    /**
     * The values are logged before the dialog is built, so getAssetSummary() runs twice and reads
     * the balances each time.
     */
    public static void showJxbPurchaseDialog(Activity activity, String title, int keyPrice, int diaPrice, int chapterCode, UnityActivity.ChapterCallback purchaseCallback) {
        Logger.log("purchaseInPlayJxb2");
        Logger.log("keyPrice = " + keyPrice);
        Logger.log("diaPrice = " + diaPrice);
        Logger.log("title = " + title);
        Logger.log(getAssetSummary());
        JxbPayAlertDialog dialog = new JxbPayAlertDialog(activity, title, getAssetSummary(), new JxbPayAlertDialog.PayChoiceListener() {
            @Override
            public void onChoice(boolean isBuy) {
                //用户根据钻钥是否足够进行相应购买选择


                if (isBuy) {//用户选择钻石购买
                    if (diaPrice > AvgUtil.getUserAssestDiamond()) {
                        //余额不足，跳转充值界面
                        Intent intent = new Intent(activity, DepositActivity.class);
                        activity.startActivity(intent);
                    } else {
                        //余额充足，进行购买逻辑
                        PurchaseBean bean = new PurchaseBean();
                        bean.setNumber(String.valueOf(diaPrice));
                        bean.setChargingPoint(chapterCode);
                        bean.setType(EMPTY_STRING);
                        JxbBean jxbBean = PreferenceHelper.getInstance().getObject(JxbBean.class);
                        bean.setGameId(jxbBean.getBookId());
                        String json = new Gson().toJson(bean);
                        purchaseCallback.onSuccess(json);
                    }
                } else {//用户选择钥匙购买

                    // Unlike the diamond branch, a key shortage does not open DepositActivity; it
                    // only shows a toast and returns without calling the callback.
                    if (keyPrice > AvgUtil.getUserAssestKey()) {
                        //余额不足，给出提示

                        ToastHelper.showShort("");


                    } else {
                        //余额充足，进行购买逻辑
                        PurchaseBean bean = new PurchaseBean();
                        bean.setNumber(String.valueOf(keyPrice));
                        bean.setType(TYPE_VCKEY);
                        bean.setChargingPoint(chapterCode);
                        JxbBean jxbBean = PreferenceHelper.getInstance().getObject(JxbBean.class);
                        bean.setGameId(jxbBean.getBookId());
                        String json = new Gson().toJson(bean);
                        purchaseCallback.onSuccess(json);
                    }
                }


            }
        });

        dialog.show();
    }


    // 单章同时支持钻石和钥匙购买
    public static void showDualPriceConfirm(Activity activity, int keyPrice, int diaPrice, UnityActivity.ChapterCallback purchaseCallback) {
        PriceChoiceDialog.OnChoiceListener dualConfirmListener = new PriceChoiceDialog.OnChoiceListener() {
            @Override
            public void onDiamondSelected(PriceChoiceDialog self) {

                //购买键点击事件
                if (diaPrice > AvgUtil.getUserAssestDiamond()) {
                    //余额不足，跳转充值界面
                    Intent intent = new Intent(activity, DepositActivity.class);
                    activity.startActivity(intent);
                } else {
                    //余额充足，进行购买逻辑
                    purchaseCallback.onSuccess(null);
                }
                // Dismissal runs in every branch, including right after DepositActivity is started
                // and after the callback returns.
                self.dismiss();
            }

            @Override
            public void onKeySelected(PriceChoiceDialog self) {
                //购买键点击事件
                if (keyPrice > AvgUtil.getUserAssestKey()) {
                    //余额不足，给出提示

                    ToastHelper.showShort("");


                } else {
                    //余额充足，进行购买逻辑
                    purchaseCallback.onSuccess(null);
                }
                self.dismiss();
            }
        };
        // The message is EMPTY_STRING, so the dialog text starts directly with the price spans.
        PriceChoiceDialog dialog = new PriceChoiceDialog(activity, buildPriceText(activity, EMPTY_STRING, diaPrice, keyPrice), dualConfirmListener);
        dialog.show();
    }


    /**
     * Same flow as showDualPriceConfirm, but success sends a PurchaseGameBook JSON holding only
     * type and price, with no chapter code or game id.
     */
    public static void showDualPriceBook(Activity activity, int keyPrice, int diaPrice, UnityActivity.ChapterCallback purchaseCallback) {
        PriceChoiceDialog.OnChoiceListener dualConfirmListener = new PriceChoiceDialog.OnChoiceListener() {
            @Override
            public void onDiamondSelected(PriceChoiceDialog self) {

                //购买键点击事件
                if (diaPrice > AvgUtil.getUserAssestDiamond()) {
                    //余额不足，跳转充值界面
                    Intent intent = new Intent(activity, DepositActivity.class);
                    activity.startActivity(intent);
                } else {
                    //余额充足，进行购买逻辑
                    PurchaseGameBook bean = new PurchaseGameBook();
                    bean.setType(EMPTY_STRING);
                    bean.setPrice(diaPrice);
                    String json = new Gson().toJson(bean);
                    purchaseCallback.onSuccess(json);
                }
                self.dismiss();
            }

            @Override
            public void onKeySelected(PriceChoiceDialog self) {
                //购买键点击事件
                if (keyPrice > AvgUtil.getUserAssestKey()) {
                    //余额不足，给出提示

                    ToastHelper.showShort("");


                } else {
                    //余额充足，进行购买逻辑
                    PurchaseGameBook bean = new PurchaseGameBook();
                    bean.setType(TYPE_VCKEY);
                    bean.setPrice(keyPrice);
                    String json = new Gson().toJson(bean);
                    purchaseCallback.onSuccess(json);
                }
                self.dismiss();
            }
        };
        // Here the text is prefixed with unlockMessage, unlike showDualPriceConfirm.
        PriceChoiceDialog dialog = new PriceChoiceDialog(activity, buildPriceText(activity, unlockMessage, diaPrice, keyPrice), dualConfirmListener);
        dialog.show();
    }

    // 仅支持钻石购买


    public static void showDiamondPriceDialog(final Activity activity, final int price, UnityActivity.ChapterCallback purchaseCallback) {
        ConfirmDialog confirmDialog;
        ConfirmDialog.OnConfirmListener dialogListener;

        final SpannableString sourceString;
        String s;
        // size and intAss are the extra digits beyond one in price and balance. They push the
        // second icon range right as the numbers grow longer.
        int size = String.valueOf(price).length() - 1;
        int intAss = String.valueOf(AvgUtil.getUserAssestDiamond()).length() - 1;
        Drawable drawableEnough = ResourceHelper.getInstance().getDrawable(activity,
                R.drawable.ic_diamond);
        drawableEnough.setBounds(0, 0, DensityUtils.dpToPx(17f),
                DensityUtils.dpToPx(14f));
        // Equality counts as enough balance, matching the strict comparison used by the other
        // dialogs.
        if (price > AvgUtil.getUserAssestDiamond()) {//钱不够

            s = String.format(activity.getString(R.string.unity_dialog_no_enough_text),
                    price, AvgUtil.getUserAssestDiamond(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钻石图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 1, 9 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 10 + intAss, 9 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // On a shortage, confirming leaves the dialog for the top-up screen and never calls
            // the callback.
            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {
                    activity.startActivity(new Intent(activity, DepositActivity.class));
                    self.dismiss();
                }
            };
        } else {
            s = String.format(activity.getString(R.string.unity_dialog_enough_text),
                    price, AvgUtil.getUserAssestDiamond(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钻石图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 1, 20 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 10 + intAss, 20 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {

                    purchaseCallback.onSuccess(null);
                    self.dismiss();
                }
            };

        }
        confirmDialog = new ConfirmDialog(activity, sourceString, dialogListener);
        confirmDialog.show();
        confirmDialog.setPositiveText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_ok));
        confirmDialog.setNegativeText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_cancel));

    }

    // 仅支持钻石购买


    public static void showDiamondBookDialog(final Activity activity, final int price, UnityActivity.ChapterCallback purchaseCallback) {
        ConfirmDialog confirmDialog;
        ConfirmDialog.OnConfirmListener dialogListener;

        final SpannableString sourceString;
        String s;
        // The offsets below are computed the same way as in showDiamondPriceDialog, so a change to
        // either format string must be applied to both methods.
        int size = String.valueOf(price).length() - 1;
        int intAss = String.valueOf(AvgUtil.getUserAssestDiamond()).length() - 1;
        Drawable drawableEnough = ResourceHelper.getInstance().getDrawable(activity,
                R.drawable.ic_diamond);
        drawableEnough.setBounds(0, 0, DensityUtils.dpToPx(17f),
                DensityUtils.dpToPx(14f));
        if (price > AvgUtil.getUserAssestDiamond()) {//钱不够

            s = String.format(activity.getString(R.string.unity_dialog_no_enough_text),
                    price, AvgUtil.getUserAssestDiamond(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钻石图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 1, 9 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 10 + intAss, 9 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {
                    activity.startActivity(new Intent(activity, DepositActivity.class));
                    self.dismiss();
                }
            };
        } else {
            s = String.format(activity.getString(R.string.unity_dialog_enough_text),
                    price, AvgUtil.getUserAssestDiamond(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钻石图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 1, 20 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 10 + intAss, 20 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {
                    //余额充足，进行购买逻辑

                    PurchaseGameBook bookBean = new PurchaseGameBook();
                    bookBean.setType(EMPTY_STRING);
                    bookBean.setPrice(price);
                    String json = new Gson().toJson(bookBean);
                    purchaseCallback.onSuccess(json);
                    self.dismiss();
                }
            };

        }
        confirmDialog = new ConfirmDialog(activity, sourceString, dialogListener);
        confirmDialog.show();
        confirmDialog.setPositiveText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_ok));
        confirmDialog.setNegativeText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_cancel));

    }


    // 仅支持钥匙购买

    /**
     * 显示钥匙购买对话框
     *
     * @param activity
     * @param price
     */

    public static void showKeyPriceDialog(final Activity activity, final int price, UnityActivity.ChapterCallback purchaseCallback) {
        ConfirmDialog confirmDialog;
        ConfirmDialog.OnConfirmListener dialogListener;

        final SpannableString sourceString;
        String s;
        int size = String.valueOf(price).length() - 1;
        // intAss is measured on the key balance, the same value that is formatted into the text,
        // so the offsets match the digits actually shown.
        int intAss = String.valueOf(AvgUtil.getUserAssestKey()).length() - 1;
        Drawable drawableEnough = ResourceHelper.getInstance().getDrawable(activity,
                R.drawable.ic_starash);
        drawableEnough.setBounds(0, 0, DensityUtils.dpToPx(17f),
                DensityUtils.dpToPx(14f));
        // A shortage also routes to DepositActivity, as in showKeyPurchase.
        if (price > AvgUtil.getUserAssestKey()) {//钱不够

            s = String.format(activity.getString(R.string.unity_dialog_no_enough_text),
                    price, AvgUtil.getUserAssestKey(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钥匙图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 1, 9 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 10 + intAss, 9 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {
                    activity.startActivity(new Intent(activity, DepositActivity.class));
                    self.dismiss();
                }
            };
        } else {
            s = String.format(activity.getString(R.string.unity_dialog_enough_text),
                    price, AvgUtil.getUserAssestKey(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钥匙图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 1, 20 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 10 + intAss, 20 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {
                    //余额充足，进行购买逻辑


                    PurchaseGameBook bookBean = new PurchaseGameBook();
                    bookBean.setType(TYPE_VCKEY);
                    bookBean.setPrice(price);
                    String json = new Gson().toJson(bookBean);
                    purchaseCallback.onSuccess(json);
                    self.dismiss();
                }
            };

        }
        confirmDialog = new ConfirmDialog(activity, sourceString, dialogListener);
        confirmDialog.show();
        confirmDialog.setPositiveText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_ok));
        confirmDialog.setNegativeText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_cancel));

    }

    /**
     * 显示钥匙购买对话框
     *
     * @param activity
     * @param price
     */

    public static void showKeyBookDialog(final Activity activity, final int price, UnityActivity.ChapterCallback purchaseCallback) {
        ConfirmDialog confirmDialog;
        ConfirmDialog.OnConfirmListener dialogListener;

        final SpannableString sourceString;
        String s;
        int size = String.valueOf(price).length() - 1;
        int intAss = String.valueOf(AvgUtil.getUserAssestKey()).length() - 1;
        Drawable drawableEnough = ResourceHelper.getInstance().getDrawable(activity,
                R.drawable.ic_starash);
        drawableEnough.setBounds(0, 0, DensityUtils.dpToPx(17f),
                DensityUtils.dpToPx(14f));
        if (price > AvgUtil.getUserAssestKey()) {//钱不够

            s = String.format(activity.getString(R.string.unity_dialog_no_enough_text),
                    price, AvgUtil.getUserAssestKey(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钥匙图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 1, 9 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    9 + size + 10 + intAss, 9 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {
                    activity.startActivity(new Intent(activity, DepositActivity.class));
                    self.dismiss();
                }
            };
        } else {
            s = String.format(activity.getString(R.string.unity_dialog_enough_text),
                    price, AvgUtil.getUserAssestKey(), "");
            sourceString = new SpannableString(s);
            // 在文本中放置钥匙图标
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 1, 20 + size + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceString.setSpan(new ImageSpan(drawableEnough),
                    20 + size + 10 + intAss, 20 + size + 12 + intAss,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dialogListener = new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog self) {
                    //余额充足，进行购买逻辑


                    PurchaseGameBook bookBean = new PurchaseGameBook();
                    bookBean.setType(TYPE_VCKEY);
                    bookBean.setPrice(price);
                    String json = new Gson().toJson(bookBean);
                    purchaseCallback.onSuccess(json);
                    self.dismiss();
                }
            };

        }
        confirmDialog = new ConfirmDialog(activity, sourceString, dialogListener);
        confirmDialog.show();
        confirmDialog.setPositiveText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_ok));
        confirmDialog.setNegativeText(ResourceHelper.getInstance().getString2(activity,
                R.string.unity_dialog_button_cancel));

    }



    /*===============================================公共方法===================================*/


    public static String getAssetSummary() {
        StringBuilder summary = new StringBuilder();
        String d = "";
        String k = "";
        d += AvgUtil.getUserAssestDiamond();
        k += AvgUtil.getUserAssestKey();
        //钻石，钥匙
        summary.append("").append(d).append("")
                .append("").append(k).append("");
        return summary.toString();
    }


    /*
    * 构建对话框的文本信息
    * */
    public static SpannableStringBuilder buildPriceText(Activity activity, String message, int price_d, int price_k) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        //构造文本结构，显示定价、拥有的钻石与钥匙数量
        String d_price = price_d + "";
        String k_price = price_k + "";
        String d = "";
        String k = "";
        String d_txt = "";
        String k_txt = "";
        d += AvgUtil.getUserAssestDiamond();
        k += AvgUtil.getUserAssestKey();
        d_txt += d + "";
        k_txt += k + "";
        Drawable drawable = ResourceHelper.getInstance().getDrawable(activity, R.drawable.ic_diamond);
        drawable.setBounds(0, 0, DensityUtils.dpToPx(17f), DensityUtils.dpToPx(14f));
        Drawable drawable2 = ResourceHelper.getInstance().getDrawable(activity, R.drawable.ic_starash);
        drawable2.setBounds(0, 0, DensityUtils.dpToPx(17f), DensityUtils.dpToPx(14f));

        // Each span gets its own ImageSpan instance. Reusing one object within the builder would
        // move it rather than add a second icon.
        ImageSpan diamond_price = new ImageSpan(drawable);
        SpannableString diamondPriceSpan = new SpannableString(d_price);
        // The icon replaces the last digit of the price.
        diamondPriceSpan.setSpan(diamond_price, d_price.length() - 1, d_price.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ImageSpan key_price = new ImageSpan(drawable2);
        SpannableString keyPriceSpan = new SpannableString(k_price);
        keyPriceSpan.setSpan(key_price, k_price.length() - 1, k_price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ImageSpan diamond_asset = new ImageSpan(drawable);
        SpannableString diamondAssetSpan = new SpannableString(d_txt);
        // The balance icons cover the first character instead of the last, and use
        // INCLUSIVE_INCLUSIVE rather than the INCLUSIVE_EXCLUSIVE used for prices.
        diamondAssetSpan.setSpan(diamond_asset, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ImageSpan key_asset = new ImageSpan(drawable2);
        SpannableString keyAssetSpan = new SpannableString(k_txt);
        keyAssetSpan.setSpan(key_asset, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //拼接上述4个生成的span
        text.append(message)
                .append(diamondPriceSpan).append("")
                .append(keyPriceSpan).append("")
                .append(diamondAssetSpan).append(keyAssetSpan);

        return text;
    }

}
