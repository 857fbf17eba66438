// Stand-in for the functional-test host's API (the host program is not to be had here):
// the top nodes of tree data.
package com.rational.test.ft.vp;

public interface ITestDataTreeNodes {
}
