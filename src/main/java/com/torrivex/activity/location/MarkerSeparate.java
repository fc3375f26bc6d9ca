package com.torrivex.activity.location;

/**
 * 구글맵에 붙일 마커 상수
 */
public enum MarkerSeparate {
    /**
     * For MYHOME, drawn at 1/30 of the width and 1/60 of the height, anchored at 32% across and
     * 74% down.
     */
    MYHOME(0, 30, 60, 32, 74), // 내홈구분
    PLACE(1, 100, 100, 50, 50), // 플레이스구분
    MOIM(2, 30, 60, 46, 73); // 모임구분

    private int type;
    private int widthRatio; // 마커이미지의 전체중 1/x 크기로 그려야함을 의미
    private int heightRatio; // 마커이미지의 전체중 1/x 크기로 그려야함을 의미
    private int anchorX; // 마커이미지에서 좌표로 사용할 지점의 위치(x좌표, 전체길이의 %)
    private int anchorY; // 마커이미지에서 좌표로 사용할 지점의 위치(y좌표 전체길이의 %)

    MarkerSeparate(int type, int widthRatio, int heightRatio, int anchorX, int anchorY) {
        this.type = type;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * 마커이미지에서 좌표로 사용할 지점의 위치(x좌표, 전체길이의 %)
     * @return x좌표 전체길이 %
     */
    public float getAnchorX() {
        // Converts the stored percent to the 0 to 1 fraction used for map anchors, e.g. 74 gives
        // 0.74f.
        return (float)anchorX / 100;
    }

    /**
     * 마커이미지에서 좌표로 사용할 지점의 위치(y좌표 전체길이의 %)
     * @return y좌표 전체길이 %
     */
    public float getAnchorY() {
        return (float)anchorY / 100;
    }

    public int getType() {
        return type;
    }

    public int getWidthRatio() {
        return widthRatio;
    }

    public int getHeightRatio() {
        return heightRatio;
    }
}
