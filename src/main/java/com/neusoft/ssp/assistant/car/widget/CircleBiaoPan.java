package com.neusoft.ssp.assistant.car.widget;

/**
 * @ClassName: CircleBiaoPan
 */
public class CircleBiaoPan {	
}
