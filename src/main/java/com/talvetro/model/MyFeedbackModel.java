/*
 * Holds one feedback entry as parsed from the server and also fetches the list of such entries, so
 * the class is both the request and the row type. execute reads a project id and a user id from
 * mParams and calls getFeedbackList. It passes the stream through the result and scheduler
 * transformers, then delivers the list or an error message to the callback. On both paths the
 * callback gets onFinish after its result call, and with a null callback the outcome is only
 * logged.
 */
package com.talvetro.model;

import com.talvetro.modelloader.RequestCallback2;
import com.talvetro.network.ApiClient;
import com.talvetro.network.ApiException;
import com.talvetro.network.ResultTransformers;
import com.talvetro.network.SchedulerProvider;
import com.talvetro.baselibrary.util.Logger;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MyFeedbackModel extends BaseModel<List<MyFeedbackModel>>{

    private String eval_time;
    private long project_id;
    private String description;
    private int read_status;
    private int eval_status;
    private String bug_id;
    private String status;

    public String getEval_time() {
        return eval_time;
    }

    public void setEval_time(String eval_time) {
        this.eval_time = eval_time;
    }

    public long getProject_id() {
        return project_id;
    }

    public void setProject_id(long project_id) {
        this.project_id = project_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public int getEval_status() {
        return eval_status;
    }

    public void setEval_status(int eval_status) {
        this.eval_status = eval_status;
    }

    public String getBug_id() {
        return bug_id;
    }

    public void setBug_id(String bug_id) {
        this.bug_id = bug_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MyFeedbackModel{" +
                "eval_time='" + eval_time + '\'' +
                ", project_id=" + project_id +
                ", description='" + description + '\'' +
                ", read_status=" + read_status +
                ", eval_status=" + eval_status +
                ", bug_id='" + bug_id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    @Override
    public void execute(RequestCallback2<List<MyFeedbackModel>> dataCallback) {
        // mParams must hold at least two entries in this order: index 0 the project id, index 1
        // the user id. A shorter array throws ArrayIndexOutOfBoundsException before any request is
        // made.
        String projectId = mParams[0];
        String userid = mParams[1];
        ApiClient.getInstance().getApiService()
                .getFeedbackList(projectId,userid)
                .compose(ResultTransformers.resultTransformer())
                .compose(SchedulerProvider.getInstance().schedulersTransformer())
                .subscribe(new Consumer<List<MyFeedbackModel>>() {
                    @Override
                    public void accept(List<MyFeedbackModel> myFeedbackModels) throws Exception {
                        // Logs the string form of the whole list, which includes each row's text
                        // from the toString above.
                        Logger.log(myFeedbackModels.toString());
                        // One null check guards both calls, so with a null callback the request
                        // still runs but its result is only logged.
                        if (dataCallback != null) {
                            dataCallback.onSuccess(myFeedbackModels);
                            dataCallback.onFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log("throwable");
                        if (dataCallback != null) {
                            // The message is read through ApiException.getErrorMessage and passed
                            // to onError; onFinish then closes the request just as on success.
                            dataCallback.onError(((ApiException) throwable).getErrorMessage());
                            dataCallback.onFinish();
                        }
                    }
                });
    }

}
