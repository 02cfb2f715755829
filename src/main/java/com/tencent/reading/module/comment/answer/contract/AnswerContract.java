/*
 * Defines the view and presenter pair for the answer editor. AnswerView covers screen-side work:
 * loading indicator, toasts, editor HTML, image removal and checks, keyboard, submit-button state
 * and a Handler. AnswerPresenter covers the logic: loading an original answer or a draft,
 * submitting, saving and persisting state, opening the camera or gallery, and handling image
 * uploads and paths. AnswerActivity implements AnswerView and builds an AnswerPresenterImpl as its
 * presenter.
 */
package com.tencent.reading.module.comment.answer.contract;

import android.content.Intent;
import android.os.Handler;

import com.tencent.reading.model.pojo.Comment;
import com.tencent.reading.model.pojo.Item;

public class AnswerContract {

    public interface AnswerView{
        void showLoadingView();
        void hideLoadingView();
        void quit(boolean saveDraft);
        void showWarnToast(String msg);
        void showErrorToast(String msg);
        void showSuccessToast(String msg);
        Item getItemFromIntent(Intent intent);
        Comment getAnswerFromIntent(Intent intent);
        void setHtml(String html);
        void insertHTML(String html);
        void deleteImage(String url);
        boolean isImageSelected(String url);
        String getContent();
        void setIfCanSubmit(boolean canSubmit);
        void hideKeyboard();
        Handler getHandler();
    }

    public interface AnswerPresenter{
        void loadOriginAnswer();
        boolean loadDraft();
        void submit();
        void saveDraft(boolean saveToCache);
        void persistState();
        void release();
        String getTitle();
        void handleIntent(Intent intent);
        void openCamera();
        void openGallery();
        boolean hasContent();
        void handleImageUpload(String content, String imageKey);
        void handleImagePath(String url);
        int getAnswerLimit();
    }
}
