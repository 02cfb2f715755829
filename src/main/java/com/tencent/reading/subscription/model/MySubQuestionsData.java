package com.tencent.reading.subscription.model;

import com.tencent.reading.model.pojo.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the questions the user follows; ismore is 1 when another page follows, userQaSum is
 * how many questions the user follows in all.
 */
public class MySubQuestionsData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int ismore;
    public int userQaSum;
    public List<Item> listData = new ArrayList<Item>();
}
