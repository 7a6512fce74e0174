// Stand-in for the host template framework's component marker interface.
package com.yy.mobile.ui.basicchanneltemplate.component;

public interface IComponent {
}
