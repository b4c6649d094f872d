/*
 * Stand-in for the CFCA SADK library's cfca.sadk.algorithm.common.Mechanism (the library is not served by any
 * registry): it carries the name of a digest algorithm, such as SHA1, SHA256 or SM3.
 */
package cfca.sadk.algorithm.common;

public class Mechanism {

    private final String name;

    public Mechanism(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
