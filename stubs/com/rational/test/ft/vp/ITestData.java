// Stand-in for the functional-test host's API (the host program is not to be had here):
// data that a verification point compares.
package com.rational.test.ft.vp;

public interface ITestData {
}
