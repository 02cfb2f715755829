package com.tencent.reading.push.router;

/** A router that turns the push it accepts into the bundle its builder makes. */
public abstract class BaseRouter implements Router {

    protected final RouteBuilder builder;

    protected BaseRouter(RouteBuilder builder) {
        this.builder = builder;
    }
}
