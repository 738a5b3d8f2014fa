package com.pelbelia.dynamic.adapter;

/**
 * The own dynamics' list; here only its name marks the like events of dynamic lists.
 */
public class MyDynamicAdapter {
}
