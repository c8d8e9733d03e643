/*
 * Sends a message report by running a temporary model, looked up by class name, with the given
 * report as its parameters.
 */
package com.talvetro.model.utils;

import com.talvetro.model.MsgReportModel;
import com.talvetro.modelloader.ModelFactory;

public class AvgMsgReportUtil {

    public static void report(MsgReportModel msgReportModel) {
        
        ModelFactory.createTempModel("com.talvetro.model.MsgReportModel")
                .params(msgReportModel)
                .execute(null);
    }
}
