/* Stand-in for the vendor's player SDK: login options, none of which the app sets. */
package com.Player.Source;

public class TLoginParam {
}
