package com.dalnetor.edu;

public final class R {
}
