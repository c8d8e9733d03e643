/*
 * Describes one purchasable item (id, price, icon and a nested goods object) and, when executed,
 * fetches the whole gift list. execute needs no params. It delivers the list to onSuccess, and on
 * failure passes onError either the ApiException's error message or the throwable's own message.
 * The nested GoodsConverter lets greenDAO store the goods field as a single JSON string column.
 */
package com.talvetro.model;

import com.google.gson.Gson;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CommodityItemModel extends BaseModel<CommodityItemModel> {
    private String id;
    private String price;
    /**
     * 商品类型
     */
    private GoodsModel goods;

    /**
     * 商品图标
     */
    private String icon;

    public CommodityItemModel(String id, String price, GoodsModel goods, String icon) {
        this.id = id;
        this.price = price;
        this.goods = goods;
        this.icon = icon;
    }

    public CommodityItemModel() {

    }

    /**
     * The raw callback type lets a List<CommodityItemModel> reach onSuccess even though the class
     * declares a single CommodityItemModel as its result type.
     */
    @Override
    public void execute(final RequestCallback2 dataCallback) {
        ApiClient.getInstance()
                .getApiService()
                .getGiftList()
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<List<CommodityItemModel>>() {
                    @Override
                    public void accept(List<CommodityItemModel> commodityItemModelList) throws Exception {
                        Logger.log("onSuccess commodityItemModels" + commodityItemModelList.toString());
                        if (dataCallback != null) {
                            dataCallback.onSuccess(commodityItemModelList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("Exception");
                        if (dataCallback != null) {
                            // Uses the error message carried by ApiException when there is one.
                            // For any other throwable it falls back to getMessage(), which may be
                            // null.
                            dataCallback.onError(throwable instanceof ApiException
                                    ? ((ApiException) throwable).getErrorMessage()
                                    : throwable.getMessage());
                        }
                    }
                });
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public GoodsModel getGoods() {
        return goods;
    }

    public void setGoods(GoodsModel goods) {
        this.goods = goods;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * The other fields are quoted, but goods is printed through GoodsModel's own toString, so an
     * unset id shows as id='null' while an unset goods shows as goods=null.
     */
    @Override
    public String toString() {
        return "CommodityItemModel{" +
                "id='" + id + '\'' +
                ", price='" + price + '\'' +
                ", goods=" + goods +
                ", icon='" + icon + '\'' +
                '}';
    }

    /**
     * Converts between the goods object and its JSON text, creating a new Gson instance on each
     * call. Null maps to null in both directions, so a row whose column is null yields a null
     * goods, and a null goods is stored as a null column.
     */
    public static class GoodsConverter implements PropertyConverter<GoodsModel, String> {


        @Override
        public GoodsModel convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Gson gson = new Gson();
                GoodsModel goodsModel = gson.fromJson(databaseValue, GoodsModel.class);
                return goodsModel;
            }
        }

        @Override
        public String convertToDatabaseValue(GoodsModel entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                Gson gson = new Gson();
                String json = gson.toJson(entityProperty);
                return json;
            }
        }
    }
}
