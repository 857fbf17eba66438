// Stand-in for the functional-test host's API (the host program is not to be had here):
// the base of the subitems that name a part of a control in a script; toString() gives the script text.
package com.rational.test.ft.script;

public abstract class Subitem {
}
