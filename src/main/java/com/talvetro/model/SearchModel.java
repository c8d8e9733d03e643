/*
 * Runs a keyword search and returns a page of results. Each result describes one game: its text,
 * popularity and praise counts, status, timestamps, tags, categories, images and per-user data.
 * execute reads keyword, sort and page from mParams and calls searchHome. It delivers the parsed
 * list through onSuccess then onFinish, or through onFailure then onFinish on error. The nested
 * classes are inner, not static, so each of their instances belongs to an enclosing SearchModel.
 */
package com.talvetro.model;

import com.google.gson.annotations.SerializedName;
import com.talvetro.baselibrary.util.Logger;
import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SearchModel extends BaseModel<List<SearchModel>> {

    @SerializedName("gameId") public String gameId;
    @SerializedName("title") public String title;
    @SerializedName("desc") public String desc;
    @SerializedName("popularity") public int popularity;
    @SerializedName("praise") public int praise;
    @SerializedName("worksStatus") public String worksStatus;
    @SerializedName("createTime") public String createTime;
    @SerializedName("updateTime") public String updateTime;
    /**
     * Collections and userData start as empty objects, so a newly constructed instance has no null
     * lists and no null user data.
     */
    @SerializedName("tags") public List<TagsObject> tags = new ArrayList<>();
    @SerializedName("category") public List<TagsObject> category = new ArrayList<>();
    @SerializedName("images") public List<ImagesObject> images = new ArrayList<>();
    /**
     * Creating UserObject here relies on the implicit enclosing this, which every inner-class
     * instance needs.
     */
    @SerializedName("userData") public UserObject userData = new UserObject();
    /**
     * Three sizes of one image, each held as a separate URL string.
     */
    public class ImagesObject {
        @SerializedName("imgSmallUrl") public String imgSmallUrl;
        @SerializedName("imgMiddleUrl") public String imgMiddleUrl;
        @SerializedName("imgLargeUrl") public String imgLargeUrl;
    }

    public class TagsObject {
        @SerializedName("id") public String id;
        @SerializedName("name") public String name;
    }

    public class UserObject {
        @SerializedName("playTotalTime") public int playTotalTime;
        @SerializedName("collectionStatus")public int collectionStatus;
        /**
         * Separate from the outer praise field: each maps the JSON key praise at its own level of
         * nesting.
         */
        @SerializedName("praise") public int praise;
        @SerializedName("reward") public int reward;
    }

    @Override
    public void execute(final RequestCallback2<List<SearchModel>> dataCallback) {
        // All three params are strings, page included, and must come in the order keyword, sort,
        // page.
        String keyword = mParams[0];
        String sort = mParams[1];
        String page = mParams[2];
        ApiClient.getInstance().getApiService().searchHome(keyword, sort, page)
                .compose(ResultTransformers.<List<SearchModel>>resultTransformer())
                .compose(SchedulerProvider.getInstance().<List<SearchModel>>schedulersTransformer())
                .subscribe(new Consumer<List<SearchModel>>() {
                    @Override
                    public void accept(List<SearchModel> searchModels) throws Exception {
                        // RxJava 2 does not emit null, so searchModels cannot be null when
                        // toString is called.
                        Logger.log(searchModels.toString());
                        dataCallback.onSuccess(searchModels);
                        dataCallback.onFinish();
                    }
                }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (throwable instanceof ApiException) {
                                    Logger.log(((ApiException) throwable).getCode() + ((ApiException) throwable).getErrorMessage());
                                }
                                throwable.printStackTrace();
                                dataCallback.onFailure();
                                dataCallback.onFinish();
                            }
                        });

    }
}
