/*
 * One row of the records table as read from the database. The empty constructor lets the database
 * build instances, and p gives the row's place, which the queries in Game select by.
 */
package valnorix.strongbirds;

import java.io.Serializable;

public class Melhores implements Serializable {

    String j;
    int s;
    int p; //posição na tabela de recordes

    public Melhores() {

    }

    public Melhores(String j, int s, int p) {
        this.j = j;
        this.s = s;
        this.p = p;
    }

    public String getJ() {
        return j;

    }

    public int getS() {
        return s;

    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public void setJ(String j) {
        this.j = j;
    }

}
