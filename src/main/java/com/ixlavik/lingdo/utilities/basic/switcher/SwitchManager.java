/*
 * Keeps an in-memory list of switch items looked up by key. When the debug tool is detected, it
 * also mirrors additions into a SwitchConfig that is saved through CacheUtils. init must run
 * first: it loads or creates the config, sets cacheEnabled and creates the config file, and the
 * add methods refuse to work before then. Lookups read only the in-memory list, which starts empty
 * and is filled only by the add methods, so items in a loaded config are not seen by findSwitch or
 * getSwitchValue.
 */
package com.ixlavik.lingdo.utilities.basic.switcher;

import android.content.Context;
import android.text.TextUtils;

import com.ixlavik.lingdo.utilities.basic.core.switcher.entity.SwitchConfig;
import com.ixlavik.lingdo.utilities.basic.core.switcher.entity.SwitchItem;
import com.ixlavik.lingdo.utilities.basic.support.LingdoLog;

import java.util.ArrayList;

public class SwitchManager {

    private static final String TAG = "LingdoSwitchManager";
    /**
     * 配置实体
     */
    private static SwitchConfig config = null;
    /**
     * 切换列表数据
     */
    private static ArrayList<SwitchItem> switches = new ArrayList<SwitchItem>();
    /**
     * 初始化是否成功标示
     */
    private boolean initialized = false;

    private boolean cacheEnabled = false;

    /**
     * The holder-class idiom creates INSTANCE on the first getInstance call, relying on class
     * initialisation for lazy, thread-safe construction.
     */
    private static class SingletonHolder {
        private static SwitchManager INSTANCE = new SwitchManager();
    }

    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化操作
     *
     * @param context        上下文对象
     */
    public void init(Context context) {

        // loadSwitchConfig returns null whenever any of its conditions fails, including when the
        // debug tool is absent; an empty SwitchConfig takes its place.
        config = CacheUtils.loadSwitchConfig(context);
        if (config == null) {
            config = new SwitchConfig();
        }

        if (config.getSwitches() == null) {
            config.setSwitches(new ArrayList<SwitchItem>());
        }

        // Decides whether the add methods also merge items into config.
        cacheEnabled = CacheUtils.isDebugToolInstalled(context);
        // The return value is ignored; the call creates the folder and an empty config file so
        // later saves have a target.
        CacheUtils.getConfigFilePath();
        initialized = true;
    }

    /**
     * 根据key查询SwitchItem
     */
    public SwitchItem findSwitch(String key) {
        // Returns the first item whose key equals the given key, or null for an empty key or no
        // match.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (switches.size() > 0) {
            for (SwitchItem mSwitch : switches) {
                if (key.equals(mSwitch.getKey())) {
                    return mSwitch;
                }
            }
        }
        return null;
    }

    /**
     * 根据key获取当前开关的值，包括新添加的开关key
     */
    public synchronized String getSwitchValue(String key) {
        // An empty key or an unknown key returns "". A matching key returns whatever
        // CacheUtils.getSwitchValue picks, which may be null. The loop does not break, so the last
        // match would win, but the add methods keep keys unique.
        String value = "";
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        if (null == key || "".equals(key)) {
            value = null;
        }

        if (switches.size() > 0) {
            for (SwitchItem mSwitch : switches) {
                if (key.equals(mSwitch.getKey())) {
                    value = CacheUtils.getSwitchValue(mSwitch);
                }
            }
        }
        return value;
    }


    /**
     * 添加单个开关
     */
    public synchronized boolean addSwitch(SwitchItem mSwitch) {
        // 判断切换数据是否初始化成功或者是否为空
        if (!initialized) {
            LingdoLog.error(TAG, "lingdoSwitch  nitialization failed ! Please initialize frist.");
            return false;
        }
        // The item and its key must be non-null because keys are compared with equals below.
        if (mSwitch == null || mSwitch.getKey() == null) {
            LingdoLog.error(TAG, " lingdoServer data is can not be null!");
            return false;
        }
        // Both lists are updated before saving, and saving runs whether or not cacheEnabled is
        // set. Save IOExceptions are only logged inside CacheUtils, so true is still returned;
        // exceptions thrown here return false.
        try {
            if (cacheEnabled) {
                ArrayList<SwitchItem> mSwitches = config.getSwitches();

                if (mSwitches != null && mSwitches.size() > 0) {
                    boolean exist = false;
                    for (SwitchItem switchItem : mSwitches) {
                        if (mSwitch.getKey().equals(switchItem.getKey())) {
                            // The new item inherits the cached item's type, so a type chosen
                            // earlier survives re-registration. The replaced entry moves to the
                            // end of the list. Removing inside the for-each is allowed only
                            // because the loop breaks right after; without the break, the next
                            // iteration would throw ConcurrentModificationException.
                            mSwitch.setType(switchItem.getType());
                            mSwitches.remove(switchItem);
                            mSwitches.add(mSwitch);
                            exist = true;
                            break;
                        } else {
                            continue;
                        }
                    }
                    if (!exist) {
                        mSwitches.add(mSwitch);
                    }
                } else {
                    // A missing or empty cached list is replaced by a new list holding only this
                    // item.
                    mSwitches = new ArrayList<SwitchItem>();
                    mSwitches.add(mSwitch);
                    config.setSwitches(mSwitches);
                }
            }

            // The in-memory list is updated whether or not cacheEnabled is set. It uses the same
            // replace-or-append rule, but the type of an existing in-memory item is not copied.
            if (switches != null && switches.size() > 0) {

                boolean exist = false;
                for (SwitchItem switchItem : switches) {

                    if (mSwitch.getKey().equals(switchItem.getKey())) {

                        switches.remove(switchItem);
                        switches.add(mSwitch);

                        exist = true;
                        break;
                    } else {

                        continue;
                    }

                }

                if (!exist) {
                    switches.add(mSwitch);
                }

            } else {
                switches.add(mSwitch);
            }

            // 存储到本地文件
            CacheUtils.saveSwitchConfig(config);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LingdoLog.error(TAG, " lingdoServer data  add is error!" + e.getMessage());
            return false;
        }
    }

    /**
     * 添加多个开关
     */
    public synchronized boolean addSwitches(ArrayList<SwitchItem> mSwitches) {

        // 判断切换数据是否初始化成功或者是否为空
        if (!initialized) {
            LingdoLog.error(TAG, "lingdoSwitch  nitialization failed ! Please initialize frist.");
            return false;
        }
        // Items inside the list are not null-checked. A null item or key throws
        // NullPointerException, which is caught below and returns false after earlier items have
        // already been applied.
        if (mSwitches == null || mSwitches.size() <= 0) {

            LingdoLog.error(TAG, " lingdoServer data is can not be null!");


            return false;
        }
        try {
            if (cacheEnabled) {
                ArrayList<SwitchItem> cacheSwitches = config.getSwitches();
                if (cacheSwitches != null && cacheSwitches.size() > 0) {
                    for (SwitchItem mSwitch : mSwitches) {
                        boolean exist = false;
                        for (SwitchItem switchItem : cacheSwitches) {
                            if (mSwitch.getKey().equals(switchItem.getKey())) {
                                // Each matching item inherits the cached type. The break right
                                // after the removal keeps the for-each from failing on the
                                // modified list.
                                mSwitch.setType(switchItem.getType());
                                cacheSwitches.remove(switchItem);
                                cacheSwitches.add(mSwitch);
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            cacheSwitches.add(mSwitch);
                        }
                    }
                } else {
                    ArrayList<SwitchItem> list = new ArrayList<SwitchItem>();

                    // The items are copied into a new list, so later changes to the caller's list
                    // do not alter config.
                    list.addAll(mSwitches);
                    config.setSwitches(list);
                }
            }
            // Applies the replace-or-append rule to the in-memory list for every item, breaking
            // after each removal.
            for (SwitchItem mSwitch : mSwitches) {
                boolean exist = false;
                for (SwitchItem switchItem : switches) {
                    if (mSwitch.getKey().equals(switchItem.getKey())) {
                        switches.remove(switchItem);
                        switches.add(mSwitch);
                        exist = true;
                        break;
                    }
                }

                if (!exist) {
                    switches.add(mSwitch);
                }
            }

            // 存储到本地文件
            CacheUtils.saveSwitchConfig(config);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LingdoLog.error(TAG, " lingdoServer data  add is error!" + e.getMessage());
            return false;
        }
    }


}
