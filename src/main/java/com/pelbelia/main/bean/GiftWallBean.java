package com.pelbelia.main.bean;

import com.pelbelia.common.bean.GiftBean;

/**
 * A gift on a user's gift wall, with how many of it the user received.
 */
public class GiftWallBean extends GiftBean {

    private int nums;

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }
}
