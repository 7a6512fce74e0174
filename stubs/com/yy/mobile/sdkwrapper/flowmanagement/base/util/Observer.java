// Stand-in for the media SDK's observer of named observables.
package com.yy.mobile.sdkwrapper.flowmanagement.base.util;

public interface Observer {
    void onChange(String name);
}
