// Stand-in for the router's object serialization service (a routed service; none by default).
package com.yy.mobile.android.arouter.facade.service;

public interface SerializationService {
}
