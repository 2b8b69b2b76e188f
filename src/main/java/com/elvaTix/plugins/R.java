package com.elvaTix.plugins;

public final class R {
    private R() {
    }
}
