package com.tencent.reading.guide.dialog.base;

/**
 * The parts of a floating guide: the view, the controller that feeds it, and the model the data
 * comes from.
 */
public interface FloatContract {

    /**
     * Started when the view is attached, stopped when its animations are cancelled.
     */
    interface Controller {
        void start();

        void stop();
    }

    /**
     * Takes the data a model delivers.
     */
    interface DataSink<T> {
        void onDataReady(T data);
    }

    /**
     * Takes the data a presenter hands on to the view.
     */
    interface DataReceiver<T> {
        void onDataReceived(T data);
    }

    interface Model<T> {
        void subscribe(DataSink<T> sink);

        void unsubscribe();
    }

    interface Presenter<T> extends Controller, DataSink<T> {
        void setCallback(DataReceiver<T> callback);
    }

    /**
     * A floating guide view. A view without a controller, or that takes no data, keeps the
     * defaults.
     */
    interface FloatView<T> extends DataReceiver<T> {

        default Controller createController() {
            return null;
        }

        @Override
        default void onDataReceived(T data) {
        }

        default void bind(T data) {
        }

        default void bindData(Object data) {
        }

        default FrequencyConfig.Controller getFrequencyController2() {
            return null;
        }
    }
}
