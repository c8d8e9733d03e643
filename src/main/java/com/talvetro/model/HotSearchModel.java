/*
 * Fetches the hot-search list and passes it to a RequestCallback2. Each element is itself a
 * HotSearchModel with a name, rank and id mapped through Gson's SerializedName. execute reads a
 * user id and a status from mParams and passes them straight to getHotSearch. Success calls
 * onSuccess then onFinish; failure logs and calls onStart then onFinish, never onError.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HotSearchModel extends BaseModel<List<HotSearchModel>> {


    @SerializedName("name")
    public String name;
    /**
     * rank is kept as text, so ordering by it as a string puts "10" ahead of "2"; parse it before
     * numeric sorting.
     */
    @SerializedName("rank")
    public String rank;
    @SerializedName("id")
    public String id;


    /**
     * Argument order is name, rank, id, matching the field declaration order.
     */
    public HotSearchModel(String name, String rank, String id) {
        this.name = name;
        this.rank = rank;
        this.id = id;
    }

    public HotSearchModel() {

    }


    @Override
    public void execute(final RequestCallback2<List<HotSearchModel>> dataCallback) {

        // Both values are required: fewer than two parameters throw ArrayIndexOutOfBoundsException
        // before the request is built.
        String userId = this.mParams[0];
        String status = this.mParams[1];

        ApiClient.getInstance()
                        .getApiService().getHotSearch(userId,status)
                        .compose(ResultTransformers.resultTransformer())
                        .compose(SchedulerProvider.getInstance().schedulersTransformer())
                        .subscribe( new Consumer<List<HotSearchModel>>(){
                            @Override
                            public void accept(List<HotSearchModel> hotSearchModels) throws Exception {
                                Logger.debug(hotSearchModels.toString());
                                // onSuccess runs before onFinish, so by the time onFinish arrives
                                // the list has already been delivered.
                                dataCallback.onSuccess(hotSearchModels);

                                dataCallback.onFinish();
                            }
                        }, new Consumer<Throwable>(){
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                                // The code and message are logged only for an ApiException; every
                                // throwable's stack trace is printed before onStart and onFinish.
                                if(throwable instanceof ApiException)
                                    Logger.debug(((ApiException) throwable).getCode()+ ((ApiException) throwable).getErrorMessage());
                                throwable.printStackTrace();
                                dataCallback.onStart();
                                dataCallback.onFinish();
                            }
                        });


    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank() {
        return this.rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
