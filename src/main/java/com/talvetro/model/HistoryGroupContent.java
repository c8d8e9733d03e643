/*
 * Splits a list of history entries into groups keyed by TimeUtil.formatDate of each entry's update
 * time. The flat entries are kept in childItems and the resulting HistoryGroupItem groups in
 * ITEMS.
 */
package com.talvetro.model;

import com.talvetro.baselibrary.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryGroupContent {
    public final List<HistoryGroupItem> ITEMS = new ArrayList<>();

    public final List<UserHistoryModel> childItems = new ArrayList<>();

    public HistoryGroupContent() {}



    // groups consecutive entries whose formatted update time is the same
    public void createHistoryGroupItems(List<UserHistoryModel> gameHistoryList) {

        // Entries accumulate across calls and grouping restarts at index 0 each time. A second
        // call therefore regroups the earlier entries too and appends those groups to ITEMS again.
        childItems.addAll(gameHistoryList);

        // If childItems is still empty, get(0) throws IndexOutOfBoundsException. The first entry
        // seeds the first group name and, since its own date matches, joins that group on the
        // first loop pass.
        String GroupName = TimeUtil.formatDate(this.childItems.get(0).userData.updateTime);

        List<UserHistoryModel> subItem = new ArrayList<>();

        HistoryGroupItem historyGroupItems = new HistoryGroupItem(GroupName,subItem);

        // Only adjacent runs merge: dates formatting as A, A, B, A give groups A(2), B(1), A(1),
        // not A(3), B(1).
        for (int i = 0; i < this.childItems.size(); i++) {

            if (GroupName.equals(TimeUtil.formatDate(this.childItems.get(i).userData.updateTime))) {

                subItem.add(this.childItems.get(i));
            }else{
                ITEMS.add(historyGroupItems);

                GroupName = TimeUtil.formatDate(this.childItems.get(i).userData.updateTime);
                subItem = new ArrayList<>();
                historyGroupItems = new HistoryGroupItem(GroupName,subItem);
                subItem.add(this.childItems.get(i));
            }


        }
        // The last open group is added after the loop, because inside it a group is added only
        // when the date changes.
        ITEMS.add(historyGroupItems);
    }

    public static class HistoryGroupItem {
        public final String group_name;
        public final List<UserHistoryModel> childItems;

        public HistoryGroupItem(String group_name, List<UserHistoryModel> childItems) {
            this.group_name = group_name;
            this.childItems = childItems;
        }

        @Override
        public String toString() {
            return this.group_name;
        }
    }
}
