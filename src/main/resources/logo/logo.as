// logo action script: sprite action value
.frame
table set_x 0
table set_y 50
table show 1
shadow set_x 0
shadow set_y 42
shadow show 1
trace set_x 0
trace set_y 36
trace show 1
inside set_x 0
inside set_y 0
inside show 1
box set_x 0
box set_y 0
box show 1
door1 set_x -15
door1 set_y 0
door1 show 1
door2 set_x 15
door2 set_y 0
door2 show 1
door3 set_x 0
door3 set_y -40
door3 show 1
babe set_x 0
babe set_y 5
babe show 1
pyh_l set_x -70
pyh_l set_y -70
pyh_l show 1
pyh_r set_x 70
pyh_r set_y -70
pyh_r show 1
.frame
box set_frame 1
.frame
box set_frame 2
.frame
box set_frame 3
.frame
box set_frame 4
.frame
box set_frame 5
.frame
box set_frame 6
.frame
box set_frame 7
.frame
box set_frame 8
.frame
box set_frame 9
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
door1 hide 1
door2 hide 1
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
.frame
