// Stand-in for com.github.gzuliyujiang.oaid.IGetter (com.github.gzuliyujiang:oaid), which no
// registry here serves: the callback that receives the OAID or the reason there is none.
package com.github.gzuliyujiang.oaid;

public interface IGetter {

    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
