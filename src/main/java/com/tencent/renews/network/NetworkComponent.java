/*
 * Combines eighteen network service interfaces into one type, so a single implementation supplies
 * them all. NetworkServiceLocator stores one instance of it and returns that instance from a
 * getter per interface. It declares no members of its own, so an implementer must satisfy every
 * extended interface at once.
 */
package com.tencent.renews.network;

import com.tencent.renews.network.api.CacheManager;
import com.tencent.renews.network.api.CallbackFactory;
import com.tencent.renews.network.api.DownloadService;
import com.tencent.renews.network.api.ErrorHandler;
import com.tencent.renews.network.api.EventListener;
import com.tencent.renews.network.api.HeaderProvider;
import com.tencent.renews.network.api.InterceptorChain;
import com.tencent.renews.network.api.NetworkApi;
import com.tencent.renews.network.api.ParamsProvider;
import com.tencent.renews.network.api.RequestSender;
import com.tencent.renews.network.api.ResponseHandler;
import com.tencent.renews.network.api.ResultParser;
import com.tencent.renews.network.api.RetryPolicy;
import com.tencent.renews.network.api.SessionManager;
import com.tencent.renews.network.api.StatusProvider;
import com.tencent.renews.network.api.TaskScheduler;
import com.tencent.renews.network.api.UploadService;
import com.tencent.renews.network.api.UrlBuilder;

public interface NetworkComponent extends CacheManager, CallbackFactory, DownloadService, ErrorHandler, EventListener, HeaderProvider, InterceptorChain, NetworkApi, ParamsProvider, RequestSender, ResponseHandler, ResultParser, RetryPolicy, SessionManager, StatusProvider, TaskScheduler, UploadService, UrlBuilder {
}
