// Stand-in for the AppLovin SDK's obfuscated internal com.applovin.impl.N_2, an Executor picked by kind:
// kind 2 (the only one the code makes) runs each task at once on the calling thread.
package com.applovin.impl;

import java.util.concurrent.Executor;

public class N_2 implements Executor {
    public final int kind;

    public N_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
