package com.tencent.renews.network.api;

/**
 * Configuration handed to NetworkServiceLocator.init; the values the network layer reads come
 * from the NetworkComponent instead.
 */
public class NetworkConfig {
}
