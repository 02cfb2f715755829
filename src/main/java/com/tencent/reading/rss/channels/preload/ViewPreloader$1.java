/*
 * Runnable that passes its four fields to ViewPreloader.inflateInto, so all of them must be
 * assigned before run is called.
 */
package com.tencent.reading.rss.channels.preload;

import android.content.Context;

import java.util.ArrayList;

class ViewPreloader$1 implements Runnable {

    Context context;
    ViewRecycler viewRecycler;
    ArrayList specs;
    ViewPreloader preloader;

    @Override
    public void run(){
        preloader.inflateInto(context,viewRecycler,specs);
    }

}
