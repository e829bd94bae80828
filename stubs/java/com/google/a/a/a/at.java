package com.google.a.a.a;

// Stand-in for the analytics library: its logger (a = verbose, b = info, c = warning, d = error).

public interface at {
    au a();

    void a(au level);

    void a(Exception e);

    void a(String s);

    void b(String s);

    void c(String s);

    void d(String s);
}
