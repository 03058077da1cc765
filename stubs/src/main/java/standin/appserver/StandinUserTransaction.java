/*
 * Stand-in for the application server (the server behind com.lorvetro.shopflow.common.services):
 * the user transaction it binds under "UserTransaction". A transaction covers the stand-in
 * server's whole store: a rollback (or a commit after setRollbackOnly or after the timeout) puts
 * back what the store held when the transaction began.
 */
package standin.appserver;

import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.UserTransaction;

final class StandinUserTransaction implements UserTransaction {

    private final ServerStore store;

    StandinUserTransaction(ServerStore store) {
        this.store = store;
    }

    public void begin() throws NotSupportedException {
        store.begin();
    }

    public void commit() throws RollbackException {
        store.commit();
    }

    public void rollback() {
        store.rollback();
    }

    public void setRollbackOnly() {
        store.setRollbackOnly();
    }

    public int getStatus() {
        return store.getStatus();
    }

    public void setTransactionTimeout(int seconds) {
        store.setTransactionTimeout(seconds);
    }
}
