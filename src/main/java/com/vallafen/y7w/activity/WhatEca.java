/*
 * An activity that performs only the base creation step and sets no content view.
 */
package com.vallafen.y7w.activity;

import android.app.Activity;
import android.os.Bundle;

public class WhatEca extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
