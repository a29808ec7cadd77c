package com.lantevex.local.devicepage;

/**
 * Declares no members and extends nothing but Object.
 */
public class FanActivity {
}
