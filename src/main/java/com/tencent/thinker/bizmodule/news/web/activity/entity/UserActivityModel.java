package com.tencent.thinker.bizmodule.news.web.activity.entity;

import java.io.Serializable;

/**
 * The user activity page the remote config offers: whether it is open (1) and its address.
 */
public class UserActivityModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int isOpen;
    public String url;
}
