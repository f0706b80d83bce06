/*
 * Shared integer template style codes; the values are not contiguous: 1, 2, 8, 9.
 */
package app.ad.adapter.vivo;

public interface GalbeTecStyles {

    //单图
    int TEMPLATE_SINGLE = 1;

    //双图
    int TEMPLATE_DUAL = 2;

    //大图样式
    int TEMPLATE_LARGE = 8;

    //竖板大图
    int TEMPLATE_VERTICAL = 9;
}
