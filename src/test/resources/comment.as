//
.frame
babe show 1
