/*
 * Creates a model from a fully qualified class name by reflection, with one entry point returning
 * BaseModel and one returning BaseModelTemp. Class-not-found and construction errors are printed
 * and give a null result, so callers must check for null. A class of the wrong type still throws
 * ClassCastException, which is not caught, and exceptions thrown by a constructor pass straight
 * through.
 */
package com.talvetro.modelloader;

import com.talvetro.model.BaseModel;
import com.talvetro.model.BaseModelTemp;

public class ModelFactory {

    public static BaseModel createModel(String modelClassName) {
        BaseModel baseModel = null;

        try {
            baseModel = (BaseModel) Class.forName(modelClassName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return baseModel;
    }

    public static BaseModelTemp createTempModel(String modelClassName) {
        BaseModelTemp baseModel = null;

        try {
            baseModel = (BaseModelTemp) Class.forName(modelClassName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return baseModel;
    }
}
