/* Stand-in for the vendor's player SDK: a recorded file, only named by the app. */
package com.Player.Source;

public class TVideoFile {
}
