// Stand-in for the Smaato ad network: what sends a banner to its listener.
package com.smaato.soma;

public interface c_2 {
}
