/*
 * Receives a resolver's finished reply command and its UI status broadcasts.
 */
package com.quarelor.comm.command.resolver;

import com.quarelor.comm.command.Command;

public interface ResolveCallback {
     void onResponse(Command command);
     void onBroadcast(String cmd, int code, String msg);
}
