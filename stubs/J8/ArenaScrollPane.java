// Stand-in for a Kotlin Function3 of the Chartboost SDK (obfuscated J8, decompiled here as J8.ArenaScrollPane): only the members that the code calls.
package J8;

public interface ArenaScrollPane {
    Object invoke(Object factory, Object module, Object options);
}
