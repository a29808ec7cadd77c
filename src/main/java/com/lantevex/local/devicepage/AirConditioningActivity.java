package com.lantevex.local.devicepage;

/**
 * Declares no fields or methods and extends no Activity class.
 */
public class AirConditioningActivity {}
