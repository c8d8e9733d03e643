/*
 * Keeps Method objects and their receiver instances in a map keyed by name, and calls them through
 * reflection. hasRegister checks that a key exists with a matching parameter list before invoke
 * calls it. The single instance is created lazily with double-checked locking on syncLock.
 */
package com.ixlavik.lingdo.lib.internal;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 按名称保存方法对象，通过反射调用已注册的方法
 */
public class CustomMadeMethod {
    public class MethodBean{
        public Method method;
        public Object instance;
    }

    private static volatile CustomMadeMethod instance = null;
    private static byte[] syncLock = new byte[0];

    public static CustomMadeMethod getInstance(){
        if(instance == null){
            synchronized (syncLock){
                if(instance == null){
                    instance = new CustomMadeMethod();
                }
            }
        }
        return instance;
    }

    private String tag = "CustomMadeMethod";
    private Map<String, MethodBean> mCustom = new HashMap<String, MethodBean>();

    /**
     * Parameter types are compared in order, by class name. No types against a zero-parameter
     * method gives true. (String, int) against (String, int) reaches the last index and returns
     * true. A mismatch at any index, a different length or an unknown key gives false.
     */
    public boolean hasRegister(String key, Class<?>... parameterTypes){
        boolean isType = true;
        if(mCustom.containsKey(key)){
            MethodBean bean = mCustom.get(key);
            Class[] types = bean.method.getParameterTypes();
            if((types.length == parameterTypes.length)){
                if(types.length == 0){
                    return isType;
                }else{
                    isType = false;
                }
                for(int i = 0; i < types.length; i ++){
                    if(types[i].getName().equals(parameterTypes[i].getName())){
                        if(i == (types.length - 1)){
                            isType = true;
                            return isType;
                        }
                    }else{
                        return isType;
                    }
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
        return isType;
    }

    /**
     * Returns the method's result, or null when the key is unknown or the reflective call throws.
     * Exceptions are printed, not rethrown. For a static method, Method.invoke ignores the stored
     * instance.
     */
    public Object invoke(String key, Object... parameterValues){
        Object ret = null;
        if(mCustom.containsKey(key)){
            MethodBean bean = mCustom.get(key);
            try {
                Log.i(tag, "invoke " +key + "  paramsLength:"+parameterValues.length);
                ret = bean.method.invoke(bean.instance, parameterValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
