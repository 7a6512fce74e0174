// Stand-in for the router's injector interface, implemented by the "<class>$$ARouter$$Autowired" classes.
package com.yy.mobile.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
