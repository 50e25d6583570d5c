package com.alretec.pedometer;

import android.content.Context;

import e1.u_2;

import java.util.Objects;

import core.ContextInitializer;

public class MyPedometerWorkManagerInitializer
extends ContextInitializer {
    @Override
    public boolean onCreate() {
        Context context = this.getContext();
        // Throws NullPointerException when there is no context, instead of passing null on.
        Objects.requireNonNull(context);
        u_2.e(context, new androidx.work.a_2.b_2().b(3).a());
        return true;
    }
}
