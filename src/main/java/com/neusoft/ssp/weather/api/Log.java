package com.neusoft.ssp.weather.api;

/**
 * The SDK's log: the same switchable wrapper as com.neusoft.ssp.message.Log.
 */
public class Log extends com.neusoft.ssp.message.Log {
}
