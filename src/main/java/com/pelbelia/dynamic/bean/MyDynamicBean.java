package com.pelbelia.dynamic.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelbelia.dynamic.adapter.DynamicResourceAdapter;

/**
 * A dynamic in a list, holding the adapter of its media grid while shown.
 */
public class MyDynamicBean extends DynamicBean {

    private DynamicResourceAdapter mResourceAdapter;

    @JSONField(serialize = false)
    public DynamicResourceAdapter getResourceAdapter() {
        return mResourceAdapter;
    }

    public void setResourceAdapter(DynamicResourceAdapter resourceAdapter) {
        mResourceAdapter = resourceAdapter;
    }
}
