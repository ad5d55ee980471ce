package com.cn.tc.client.eetopin.utils;

import com.cn.tc.client.eetopin.entity.FilterCompany;

import java.util.Comparator;

public class SupplierComparator implements Comparator<FilterCompany> {

    /**
     * Keys starting A to Z come first, ordered by first letter. Equal initials compare as 0. Any
     * key without such an initial sorts after one with it; two such keys compare as 0.
     */
    @Override
    public int compare(FilterCompany lhs, FilterCompany rhs) {
        char at=AppUtils.getSortKey(lhs.getFirstLetter()).charAt(0);
        char bt=AppUtils.getSortKey(rhs.getFirstLetter()).charAt(0);

        if((at>='A'&&at<='Z')){
            if((bt>='A'&&bt<='Z')){
                if (at == bt) {
                    return 0;
                } else {
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
            }else{
                return -1;
            }

        }else{
            if((bt>='A'&&bt<='Z')){
                return 1;
            }
            return 0;
        }

    }

}
