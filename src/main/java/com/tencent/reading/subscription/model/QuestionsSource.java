/*
 * Supplies subscribed-questions data for an int argument as an Observable.
 */
package com.tencent.reading.subscription.model;

import rx.Observable;

public interface QuestionsSource {
    Observable<MySubQuestionsData> fetchQuestions(int i);
}
