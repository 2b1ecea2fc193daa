// Stand-in for the Chartboost SDK's tracking event names enum (decompiled here as ads.core.MatchScreen); no names are carried: only the members that the code calls.
package ads.core;

public enum MatchScreen {
    ;
}
